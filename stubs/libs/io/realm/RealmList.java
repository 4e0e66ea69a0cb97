// Stand-in for Realm: a list, here a plain ArrayList.
package io.realm;

public class RealmList<E> extends java.util.ArrayList<E> {
    public RealmList() { }
}
