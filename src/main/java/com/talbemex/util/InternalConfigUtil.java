package com.talbemex.util;

import com.talbemex.config.Config;

/**
 * The Class InternalConfigUtil.
 *
 */
public class InternalConfigUtil {
    
    /**
     * Gets the session extend URL
     * 
     * @return the configured URL, or "session-extend" when none is set
     */
    public static String getSessionExtendableURL() {
        final String value = Config.getString("idleTimeout.extendSession.autoRequestURL");
        // Any value StringUtils.isBlank accepts falls back to the relative default
        // "session-extend".
        if (StringUtils.isBlank(value)) {
            return "session-extend";
        }
        return value;
    }
}
