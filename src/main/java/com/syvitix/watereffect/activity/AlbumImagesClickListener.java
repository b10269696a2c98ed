/*
 * Forwards each click on the view it is attached to to handleClick of the activity it was built
 * with.
 */
package com.syvitix.watereffect.activity;

import android.view.View;

class AlbumImagesClickListener implements View.OnClickListener {
    final AlbumImagesActivity activity;

    AlbumImagesClickListener(AlbumImagesActivity activityToUse) {
        this.activity = activityToUse;
    }

    @Override
    public void onClick(View view) {
        this.activity.handleClick();
    }
}
