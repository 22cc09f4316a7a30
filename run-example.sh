#!/usr/bin/env bash
# Runs the Unity host example (src/test/java/com/linecorp/lgsdktest/example/UnityHostExample.java)
# under Robolectric: bash run-example.sh examples/unity-calls.jsonl
set -euo pipefail
input=$(realpath "${1:?usage: bash run-example.sh INPUT.jsonl}")
cd "$(dirname "$0")"
mvn -B -Dstyle.color=never -f reactor.xml verify -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false -Dexample.input="$input" \
    | grep -E '^(>> |Unity received: |ads server received: |offerwall opened: |advertising id|\[ERROR\]|\[INFO\] Tests run:|BUILD)'
