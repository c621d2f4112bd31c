/*
 * Lets other code see each raw custom-message bundle before MessageHelper parses it.
 */
package com.dalretix.android.module.push.message;

import android.content.Context;
import android.os.Bundle;

public interface MessageListener
{

    void onCustomMessage(Context context, Bundle bundle);

}
