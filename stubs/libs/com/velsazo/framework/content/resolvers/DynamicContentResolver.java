// Stand-in for the framework library: opens a link.
package com.velsazo.framework.content.resolvers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.velsazo.framework.content.model.DynamicContentItem;

public class DynamicContentResolver {
    public static void resolveContent(Context context, DynamicContentItem item) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
