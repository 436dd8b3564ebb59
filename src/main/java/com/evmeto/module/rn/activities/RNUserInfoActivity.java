package com.evmeto.module.rn.activities;

import com.evmeto.module.rn.DYReactActivity;

/**
 * RN screens of the personal centre (personal info, real-name check); the screen to show comes in
 * the intent's REACT_BUNDLE.
 */
public class RNUserInfoActivity extends DYReactActivity {
}
