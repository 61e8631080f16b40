// Stand-in for Unity's UnityPlayerActivity, which can't be had here: a plain activity that
// GameActivity extends; it hosts no Unity player.
package com.pelnera.girlsfrontline;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
