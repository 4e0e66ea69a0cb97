// Stand-in for the framework library: Realm module.
package com.velsazo.framework.realmmodule;

public class FrameworkRealmModule {
}
