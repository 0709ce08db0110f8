package com.elrotec.framework.foundation;

/**
 * Reads a meta file extracted from a plugin's root ("odin*.xml"). Each parser gets every meta
 * file of every plugin and skips what it does not understand.
 */
interface MetaFileParser {
    void parse(String filePath, String pluginName);
}
