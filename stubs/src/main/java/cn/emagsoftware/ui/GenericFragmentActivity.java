// Stand-in for the outside UI/net/util library cn.emagsoftware: the base screen, a support FragmentActivity.
package cn.emagsoftware.ui;

import android.support.v4.app.FragmentActivity;

public abstract class GenericFragmentActivity extends FragmentActivity {
}
