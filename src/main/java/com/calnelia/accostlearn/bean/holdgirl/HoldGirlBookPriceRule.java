/*
 * Turns a book's rule code into a purchase mode, then uses that mode and the unit prices to set up
 * a price label and a corner tag image. Both view helpers change visibility only when it differs
 * from what is needed.
 */
package com.calnelia.accostlearn.bean.holdgirl;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelia.accostlearn.R;

/**
 * 书籍的阅读规则
 **/
public class HoldGirlBookPriceRule {

    /**
     * 购买模式
     */
    public static short getBuyTypeByRule(Short rule){
        // A null rule keeps this starting value, so it gets the same mode as rule 0. The mapping
        // is: 0 gives 2, 3 or 6 give 0, 4 gives 3, 2 or 5 give -1, and any other value, such as 1
        // or 7, gives 1.
        short result = 2;
        if(rule != null){
            switch (rule){
                case 0:
                    //免费
                    result = 2;
                    break;
                case 3:
                case 6:
                    result = 0;
                    break;
                case 4:
                    result = 3;
                    break;
                case 2:
                case 5:
                    result = -1;
                    break;
                default:
                    result = 1;
            }
        }
        return result;
    }

    /**
     * 显示价格
     */
    public static void dealPriceDescTV(TextView priceDescTV, Integer unitCoins, Integer unitPoints){
        // Non-positive or null amounts are skipped. For example, unitPoints 10 and unitCoins 5
        // give "10积分/5金币", while only coins 5 gives "5金币".
        StringBuffer buffer = new StringBuffer();
        if(unitPoints != null && unitPoints > 0){
            buffer.append(unitPoints).append("积分");
        }
        if(unitCoins != null && unitCoins > 0){
            if(buffer.length() > 0){
                buffer.append("/");
            }
            buffer.append(unitCoins).append("金币");
        }
        String priceDesc = buffer.toString();
        // With no positive price the view is hidden, but its old text is left in place.
        if(TextUtils.isEmpty(priceDesc)){
            if(priceDescTV.getVisibility() != View.GONE){
                priceDescTV.setVisibility(View.GONE);
            }
        } else {
            if(priceDescTV.getVisibility() == View.GONE){
                priceDescTV.setVisibility(View.VISIBLE);
            }
            priceDescTV.setText(priceDesc);
        }
    }

    /**
     * 设置右上角的标签
     */
    public static void settingRightTag(ImageView rightIMG, Short rule){
        int looKResourceId;
        short type = getBuyTypeByRule(rule);
        // Only mode 2, which comes from a null rule or rule 0, shows the free icon. Every other
        // mode, including -1, shows the VIP icon. Both branches make the image visible.
        switch (type){
            case 2:
                if(rightIMG.getVisibility() == View.GONE){
                    rightIMG.setVisibility(View.VISIBLE);
                }
                looKResourceId = R.drawable.icon_right_free;
                break;
            default:
                if(rightIMG.getVisibility() == View.GONE){
                    rightIMG.setVisibility(View.VISIBLE);
                }
                looKResourceId = R.drawable.icon_right_vip;
        }
        rightIMG.setImageResource(looKResourceId);
    }
}
