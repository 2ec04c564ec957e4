package app.support.lib.activity;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

/** The fragment-hosting activity base under the name the collage background bar casts its host to. */
public class BaseFragmentActivity extends FragmentActivityTemplate {
}
