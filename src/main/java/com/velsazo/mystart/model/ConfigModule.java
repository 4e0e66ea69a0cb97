package com.velsazo.mystart.model;

/**
 * A dashboard widget: its fragment tag and the class name that names its fragment.
 */
public class ConfigModule
{
    private String name;
    private String className;

    public String getName()
    {
        return name;
    }

    public String getClassName()
    {
        return className;
    }
}
