// Stand-in for Realm (no native core on the JVM): configuration.
package io.realm;

public class RealmConfiguration {
    private final Object[] modules;
    private final byte[] key;
    private final boolean deleteIfMigrationNeeded;

    private RealmConfiguration(Builder b) {
        modules = b.modules;
        key = b.key;
        deleteIfMigrationNeeded = b.deleteIfMigrationNeeded;
    }

    public byte[] getEncryptionKey() { return key == null ? null : key.clone(); }

    public static class Builder {
        private Object[] modules = {};
        private byte[] key;
        private boolean deleteIfMigrationNeeded;

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules = new Object[additionalModules.length + 1];
            modules[0] = baseModule;
            System.arraycopy(additionalModules, 0, modules, 1, additionalModules.length);
            return this;
        }

        /**
         * Takes a key of any length; Realm rejects a key that is not 64 bytes.
         */
        public Builder encryptionKey(byte[] k) { key = k.clone(); return this; }
        public Builder deleteRealmIfMigrationNeeded() { deleteIfMigrationNeeded = true; return this; }
        public RealmConfiguration build() { return new RealmConfiguration(this); }
    }
}
