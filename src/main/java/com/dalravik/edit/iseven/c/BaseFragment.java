/*
 * Adds nothing to BaseTopBarFragment; the home and settings pages extend it.
 */
package com.dalravik.edit.iseven.c;

import com.dalravik.edit.iseven.e.BaseTopBarFragment;

public abstract class BaseFragment extends BaseTopBarFragment {
}
