/*
 * Pairs a contact channel with the drawable shown for it: each Type constant carries its icon
 * resource id, and an item's getIconResource reads it from its type.
 */
package com.velsazo.mystart.model;

import com.velsazo.mystart.R;

public class ContactItem {
    public enum Type {
        PHONE(R.drawable.ic_contact_phone),
        EMAIL(R.drawable.ic_contact_email),
        FACEBOOK(R.drawable.ic_contact_facebook),
        TWITTER(R.drawable.ic_contact_twitter),
        GOOGLE_PLUS(R.drawable.ic_contact_googleplus),
        INSTAGRAM(R.drawable.ic_contact_instagram);

        private final int iconResource;

        Type(int iconResource) {
            this.iconResource = iconResource;
        }
    }

    private final Type type;

    public ContactItem(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /**
     * A null type, which the constructor accepts, makes this throw NullPointerException.
     */
    public int getIconResource() {
        return type.iconResource;
    }
}
