/*
 * Snapshot of a phase's server addresses, read from the LGCoreUtil settings once in the
 * constructor, with "" for each missing key. The fields are public and mutable, so values()
 * rebuilds the array on every call. equals, hashCode and toString all go through that same
 * nine-element array, which keeps the three consistent.
 */
package com.linecorp.lgcore.model;

import com.linecorp.lgcore.util.LGCoreUtil;

import java.util.Arrays;

/**
 * The servers of a phase. The defaults come from LGCore.properties under the names the notice
 * server's app info uses for them (gameServerIP, guestAuthServerIP, ...), empty when absent.
 */
public class ServerAddress {

    public String phase;
    public String GAMESERVER_ADDRESS;
    public String GUESTAUTHSERVER_ADDRESS;
    public String BILLINGWSERVER_ADDRESS;
    public String SCCSERVER_ADDRESS;
    public String LGPROXYSERVER_ADDRESS;
    public String LGTermsUrl;
    public String CDNSERVER_ADDRESS;
    public String HTTPS_SERVER_ADDRESS;

    public ServerAddress(String phase) {
        LGCoreUtil settings = LGCoreUtil.getInstance();
        this.phase = phase;
        GAMESERVER_ADDRESS = settings.getProperty("gameServerIP", "");
        GUESTAUTHSERVER_ADDRESS = settings.getProperty("guestAuthServerIP", "");
        BILLINGWSERVER_ADDRESS = settings.getProperty("billingGWServerIP", "");
        SCCSERVER_ADDRESS = settings.getProperty("sccServerIP", "");
        LGPROXYSERVER_ADDRESS = settings.getProperty("proxyServerIP", "");
        LGTermsUrl = settings.getProperty("termsURL", "");
        CDNSERVER_ADDRESS = settings.getProperty("cdnServerIP", "");
        HTTPS_SERVER_ADDRESS = settings.getProperty("httpsServerIP", "");
    }

    /**
     * Fixed order of all nine fields; a field added to the class but not listed here is ignored by
     * equals, hashCode and toString.
     */
    private Object[] values() {
        return new Object[] { phase, GAMESERVER_ADDRESS, GUESTAUTHSERVER_ADDRESS, BILLINGWSERVER_ADDRESS, SCCSERVER_ADDRESS,
                LGPROXYSERVER_ADDRESS, LGTermsUrl, CDNSERVER_ADDRESS, HTTPS_SERVER_ADDRESS };
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares the elements with equals and handles null, so two separate
        // objects with the same phase and addresses are equal. Because the fields are public,
        // changing one after the object is used as a hash key makes it unfindable.
        return o instanceof ServerAddress && Arrays.equals(values(), ((ServerAddress) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }

    @Override
    public String toString() {
        return "ServerAddress" + Arrays.toString(values());
    }
}
