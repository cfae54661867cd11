/*
 * Forwards a click to the inner listener only in the error state (2). In loading or content state,
 * or when the inner listener is null, the click does nothing.
 */
package app.ui.fragment;

import android.view.View;

public final class ConditionalClickListener implements View.OnClickListener {

    public final BaseStateFragment fragment;
    public final View.OnClickListener listener;

    public ConditionalClickListener(BaseStateFragment fragment,View.OnClickListener clickListener){
        this.fragment=fragment;
        listener=clickListener;
    }
    @Override
    public final void onClick(View view) {
        if(fragment.state==2){
            if(listener!=null)  listener.onClick(view);
        }
    }
}
