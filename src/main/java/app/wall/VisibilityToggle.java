/*
 * Single-line edit field whose visibility changes are mirrored onto the owning wall view's
 * composer.
 */
package app.wall;

import app.advice.FilledTextFieldView;

import app.menu3.EditField;

import app.ui9.VisibilityState;

/**
 * Text input that carries its own visibility over to the owner's composer.
 */
public final class VisibilityToggle extends EditField {
    public final WallPresenter.WallView owner;

    public VisibilityToggle(WallPresenter.WallView owner, FilledTextFieldView baseView) {
        super(baseView, 256);
        this.owner = owner;
    }

    @Override
    public boolean isMultiLine() {
        return false;
    }

    @Override
    public void setVisible(boolean v) {
        super.setVisible(v);
        // The field's own state is set first. The composer then follows it on every call, even
        // when the value is unchanged.
        owner.composer.setVisibility(
                v ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE
        );
    }
}
