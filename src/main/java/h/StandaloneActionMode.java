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
 * Drives an ActionBarContextView and its menu, passing item, menu and finish events on to its
 * callback.
 */
public class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {

    public Context context;
    public ActionBarContextView contextView;
    public ActionMode.Callback callback;

    public WeakReference<View> customView;
    public boolean finished;
    public MenuBuilder menu;

    /**
     * The last argument is never read.
     */
    public StandaloneActionMode(Context context, ActionBarContextView actionBarContextView, ActionMode.Callback callback, boolean ignored) {
        this.context = context;
        this.contextView = actionBarContextView;
        this.callback = callback;
        MenuBuilder menu = new MenuBuilder(actionBarContextView.getContext());
        menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = menu;
        // Registers this instance with the menu so the menu can call the two callbacks below.
        menu.setCallback(this);
    }

    @Override
    public void finish() {
        // finished makes the destroy callback run at most once, however often finish is called.
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return this.callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // The callback refreshes the menu before the context view's overflow menu is shown.
        invalidate();
        this.contextView.showOverflowMenu();
    }

    @Override
    public View getCustomView() {
        // The custom view is held weakly, so this returns null when none was set or it has been
        // collected.
        if (this.customView != null) {
            return this.customView.get();
        }
        return null;
    }
    @Override
    public Menu getMenu() {
        return this.menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public void invalidate() {
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Passing null clears the reference as well as the view.
        this.customView = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        contextView.setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        contextView.setSubtitle(charSequence);
    }

    @Override
    public void setTitle(int resId) {
        contextView.setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        contextView.setTitle(charSequence);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        // The hint is kept here as well as being applied to the context view.
        super.setTitleOptionalHint(titleOptional);
        this.contextView.setTitleOptional(titleOptional);
    }
}
