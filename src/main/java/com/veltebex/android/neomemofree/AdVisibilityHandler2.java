/*
 * Updates ad visibility on the main activity from a message whose data Bundle carries an
 * isGetSuccess flag. On success it shows the activity's adView, if there is one, and calls
 * setOtherAdVisible(true) on the aview2 view. On failure it hides them only when the activity's
 * adReceived flag is still false.
 */
package com.veltebex.android.neomemofree;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veltebex.android.ui.a.AView;

class AdVisibilityHandler2 extends Handler {
    
    final MainActivity activity;
    
    AdVisibilityHandler2(MainActivity activity){
        super();
        this.activity = activity;
    }
    
    public void handleMessage(Message message){
        Bundle result = message.getData();
        
        //取得に成功した場合
        if(result.getBoolean("isGetSuccess")){
            //実際に広告が入っているViewだけ可視にする
            if(activity.adView != null){
            	activity.adView.setVisibility(View.VISIBLE);
            }
            
            ((AView)activity.findViewById(R.id.aview2)).setOtherAdVisible(true);
        }else{
            //他の広告で可視になっていない場合
            if(!activity.adReceived){
                if(activity.adView != null){
                	activity.adView.setVisibility(View.GONE);
                }
                
                ((AView)activity.findViewById(R.id.aview2)).setOtherAdVisible(false);
            }
        }
    }
}
