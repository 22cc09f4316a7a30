/*
 * Carries the push device id to register; create sets it, while an instance built with new keeps a
 * null id.
 */
package com.linecorp.lgcore.model;

public class LGPushRegisterModel {

    private String npushDeviceId;

    public static LGPushRegisterModel create(String npushDeviceId) {
        LGPushRegisterModel model = new LGPushRegisterModel();
        model.npushDeviceId = npushDeviceId;
        return model;
    }

    public String npushDeviceId() {
        return npushDeviceId;
    }
}
