package com.linecorp.pion.promotion.internal.model;

import android.net.Uri;

import lombok.Builder;
import lombok.Data;

/**
 * 실행 가능 상태가 될 때까지 보류된 딥링크를 저장해두는 객체
 */
@Data
@Builder
public class PendingDeeplink {

    /**
     * The deep link held until it can be run.
     */
    Uri deeplink;
    /**
     * Whether the deep link is still waiting to run.
     */
    boolean isPending;
}
