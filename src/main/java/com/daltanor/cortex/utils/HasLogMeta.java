package com.daltanor.cortex.utils;

import java.util.Map;

/**
 * Interface that should be implemented to provide additional metadata for logging.
 */
public interface HasLogMeta {
    /**
     * Keys and values are both strings; convert other values before returning them.
     */
    Map<String, String> getLogMeta();
}
