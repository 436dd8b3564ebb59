/*
 * An empty activity subclass that adds nothing to DYSoraActivity.
 */
package tv.douyu.nf.activity;

import tv.douyu.base.DYSoraActivity;

public class MZActivity extends DYSoraActivity {
}
