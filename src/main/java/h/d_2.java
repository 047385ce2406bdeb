package h;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Drives an ActionBarContextView and its menu, passing item, menu and finish events on to callback
 * f.
 */
public class d_2 extends a_2 implements e_2.a_2 {

    public Context d;
    public ActionBarContextView e;
    public a_3 f;

    public WeakReference<View> g;
    public boolean h;
    public e_2 i;

    /**
     * The last argument is never read.
     */
    public d_2(Context context, ActionBarContextView actionBarContextView, a_3 callback, boolean ignored) {
        this.d = context;
        this.e = actionBarContextView;
        this.f = callback;
        e_2 menu = new e_2(actionBarContextView.getContext());
        menu.l = 1;
        this.i = menu;
        // Registers this instance with the menu so the menu can call a and b below.
        menu.e = this;
    }

    @Override
    public void c() {
        // h makes f.d run at most once per instance, however often c is called.
        if (this.h) {
            return;
        }
        this.h = true;
        this.f.d(this);
    }

    @Override
    public boolean a(e_2 menu, MenuItem menuItem) {
        return this.f.a(this, menuItem);
    }

    @Override
    public void b(e_2 menu) {
        // The callback refreshes the menu through i before q is called on the context view's
        // action menu.
        i();
        androidx.appcompat.widget.c_2 actionMenu = this.e.e_3;
        if (actionMenu != null) {
            actionMenu.q();
        }
    }

    @Override
    public View d() {
        // The custom view is held weakly, so this returns null when none was set or it has been
        // collected.
        WeakReference<View> weakReference = this.g;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }
    @Override
    public Menu e() {
        return this.i;
    }

    @Override
    public MenuInflater f() {
        return new g_2(this.e.getContext());
    }

    @Override
    public CharSequence g() {
        return this.e.getSubtitle();
    }

    @Override
    public CharSequence h() {
        return this.e.getTitle();
    }

    @Override
    public void i() {
        this.f.c(this, this.i);
    }

    @Override
    public boolean j() {
        return this.e.t;
    }

    @Override
    public void k(View view) {
        this.e.setCustomView(view);
        // Passing null clears the reference as well as the view.
        this.g = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void l(int resId) {
        String string = d.getString(resId);
        e.setSubtitle(string);
    }

    @Override
    public void m(CharSequence charSequence) {
        e.setSubtitle(charSequence);
    }

    @Override
    public void n(int resId) {
        String string = d.getString(resId);
        e.setTitle(string);
    }

    @Override
    public void o(CharSequence charSequence) {
        e.setTitle(charSequence);
    }

    @Override
    public void p(boolean titleOptional) {
        // c is kept here as well as being applied to the context view.
        this.c = titleOptional;
        this.e.setTitleOptional(titleOptional);
    }
}
