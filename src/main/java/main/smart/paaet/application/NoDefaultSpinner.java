/*
 * Spinner that shows its prompt text, rather than the first item, until the user picks something.
 * setAdapter wraps the given adapter in a dynamic proxy that forwards every SpinnerAdapter call
 * unchanged, except getView with a negative position, which draws the prompt instead. After
 * attaching the proxy, it uses reflection on AdapterView to set both the current and the next
 * selected position to INVALID_POSITION, so the closed spinner asks the proxy for position -1.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NoDefaultSpinner extends AppCompatSpinner {

    public NoDefaultSpinner(Context context) {
        super(context);

    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void setAdapter(SpinnerAdapter orig) {
        final SpinnerAdapter adapter = newProxy(orig);

        // The reset below comes after this call so that the selection set while attaching the
        // adapter is the one cleared.
        super.setAdapter(adapter);

        // clear the initial selection so the prompt is shown instead of the first item
        try {
            // Both setters are private AdapterView methods reached by reflection; any lookup or
            // invoke failure is rethrown unchecked.
            final Method m = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            m.setAccessible(true);
            m.invoke(this, AdapterView.INVALID_POSITION);

            final Method n = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            n.setAccessible(true);
            n.invoke(this, AdapterView.INVALID_POSITION);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected SpinnerAdapter newProxy(SpinnerAdapter obj) {
        // The proxy implements only the SpinnerAdapter interface and uses the wrapped adapter's
        // class loader.
        return (SpinnerAdapter)Proxy.newProxyInstance(obj.getClass().getClassLoader(), new Class[]{SpinnerAdapter.class}, new SpinnerAdapterProxy(obj));
    }

    protected class SpinnerAdapterProxy implements InvocationHandler {

        protected SpinnerAdapter obj;
        protected Method getView;

        protected SpinnerAdapterProxy(SpinnerAdapter obj) {
            this.obj = obj;

            try {
                // Looked up once per proxy so invoke can recognise getView calls by Method
                // equality.
                this.getView = SpinnerAdapter.class.getMethod("getView", int.class, View.class, ViewGroup.class);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            try {
                // For example, getView(-1, null, parent) returns the prompt view, while getView(2,
                // ...) or getCount() go straight to the wrapped adapter.
                return m.equals(getView) && (Integer)(args[0]) < 0 ? getView((Integer)args[0], (View)args[1], (ViewGroup)args[2]) : m.invoke(obj, args);
            }
            catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the adapter's own exception.
                throw e.getTargetException();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        protected View getView(int position, View convertView, ViewGroup parent) throws IllegalAccessException {
            if (position < 0) {
                // A new platform simple_spinner_item view is inflated each time and convertView is
                // ignored; getContext and getPrompt belong to the enclosing spinner, since this is
                // an inner class.
                final TextView v = (TextView)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.simple_spinner_item, parent, false);
                v.setText(getPrompt());
                return v;
            }

            return obj.getView(position, convertView, parent);

        }

    }
}
