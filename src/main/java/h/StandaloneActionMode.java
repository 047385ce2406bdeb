package h;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Drives an ActionBarContextView and its menu, passing item, menu and finish events on to callback
 * f.
 */
public class d_2 extends ActionMode implements MenuBuilder.Callback {

    public Context d;
    public ActionBarContextView e;
    public ActionMode.Callback f;

    public WeakReference<View> g;
    public boolean h;
    public MenuBuilder i;

    /**
     * The last argument is never read.
     */
    public d_2(Context context, ActionBarContextView actionBarContextView, ActionMode.Callback callback, boolean ignored) {
        this.d = context;
        this.e = actionBarContextView;
        this.f = callback;
        MenuBuilder menu = new MenuBuilder(actionBarContextView.getContext());
        menu.setDefaultShowAsAction(1);
        this.i = menu;
        // Registers this instance with the menu so the menu can call the two callbacks below.
        menu.setCallback(this);
    }

    @Override
    public void finish() {
        // h makes the destroy callback run at most once per instance, however often finish is called.
        if (this.h) {
            return;
        }
        this.h = true;
        this.f.onDestroyActionMode(this);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return this.f.onActionItemClicked(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // The callback refreshes the menu before the context view's overflow menu is shown.
        invalidate();
        this.e.showOverflowMenu();
    }

    @Override
    public View getCustomView() {
        // The custom view is held weakly, so this returns null when none was set or it has been
        // collected.
        WeakReference<View> weakReference = this.g;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }
    @Override
    public Menu getMenu() {
        return this.i;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(this.e.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.e.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return this.e.getTitle();
    }

    @Override
    public void invalidate() {
        this.f.onPrepareActionMode(this, this.i);
    }

    @Override
    public boolean isTitleOptional() {
        return this.e.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        this.e.setCustomView(view);
        // Passing null clears the reference as well as the view.
        this.g = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        String string = d.getString(resId);
        e.setSubtitle(string);
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        e.setSubtitle(charSequence);
    }

    @Override
    public void setTitle(int resId) {
        String string = d.getString(resId);
        e.setTitle(string);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        e.setTitle(charSequence);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        // The hint is kept here as well as being applied to the context view.
        super.setTitleOptionalHint(titleOptional);
        this.e.setTitleOptional(titleOptional);
    }
}
