/*
 * A configured module's name and class name, read through getters only.
 */
package com.velsazo.mystart.model;

public class ConfigModule {
    private String name;
    private String className;

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }
}
