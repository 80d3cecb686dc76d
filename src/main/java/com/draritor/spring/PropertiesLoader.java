package com.draritor.spring;

import java.io.IOException;
import java.util.Properties;

/**
 * PropertiesLoader interface provides abstraction that handles loading the configuration data.
 *
 */
public interface PropertiesLoader {
    /**
     * Load configurations
     * @return Properties Returns configuration parameters as properties
     * @throws IOException
     */
	Properties loadProperties() throws IOException;
}
