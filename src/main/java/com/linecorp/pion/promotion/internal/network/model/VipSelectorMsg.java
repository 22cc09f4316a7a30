package com.linecorp.pion.promotion.internal.network.model;

import com.linecorp.pion.promotion.internal.util.JsonHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

/**
 * Reply parsed from a JSON string. It carries a data block with region, domain and geoCountry,
 * plus a PROMOTION object flattened into a map.
 */
public class VipSelectorMsg {
    @Setter
    private Long cacheTtl = 600L;
    @Setter
    private Data data;
    @Setter
    private Map<String, String> promotion;

    @Override
    public String toString() {
        return "VipSelectorMsg(cacheTtl=" + this.getCacheTtl() + ", data=" + this.getData() + ", promotion=" + this.getPromotion() + ")";
    }

    /**
     * getJSONObject and getString throw JSONException when the data object, region, domain or
     * geoCountry is missing. Note that the promotion object is read from the upper-case key
     * "PROMOTION", while the data block uses lower-case "data".
     */
    public VipSelectorMsg(final String json) throws JSONException {
        final JSONObject root = new JSONObject(json);
        final JSONObject data = root.getJSONObject("data");
        final JSONObject promotion = root.optJSONObject("PROMOTION");
        this.data = new Data(data.getString("region"), data.getString("domain"), data.getString("geoCountry"));
        this.promotion = JsonHelper.toMap(promotion);
    }

    public Long getCacheTtl() {
        return this.cacheTtl;
    }

    public Data getData() {
        return this.data;
    }

    public Map<String, String> getPromotion() {
        return this.promotion;
    }

    @Getter @Setter
    public class Data {
        private String region;
        private String domain;
        private String geoCountry;

        public Data(final String region, final String domain, final String geoCountry) {
            this.region = region;
            this.domain = domain;
            this.geoCountry = geoCountry;
        }

    }
}
