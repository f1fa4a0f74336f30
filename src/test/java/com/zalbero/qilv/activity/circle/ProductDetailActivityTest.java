/*
 * Checks the product detail screen two ways. In the first, it is reached from member 1's dynamics
 * list: the test taps the product row, runs the screen that tap starts, and checks the loaded page
 * URL, the like and comment lines, and a WeChat share. In the second, it is started directly with
 * infoid and dataUrl for a product with no share data, and the share button must give a toast
 * instead of the popup.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicActivity;
import com.zalbero.qilv.activity.circle.activity.ProductDetailActivity;

import org.junit.Test;

/** A product's detail (opened from a type-3 dynamic): its page, who liked it, its comments, and sharing it. */
public class ProductDetailActivityTest extends ProductTestBase {

    @Test
    public void opensFromADynamicWithItsLikesAndCommentsAndShares() throws Exception {
        loginAs("13800000002");
        // memberid2 and uuid2 choose whose dynamics are listed; the product dynamic is then
        // reached by tapping its row as a finger would.
        DynamicActivity dynamics = start(DynamicActivity.class, new Intent(app(), DynamicActivity.class)
                .putExtra("memberid2", "1").putExtra("uuid2", "a1f3c2d4e5b6478899aabbccddeeff01"));
        tapRow(shown(dynamics, "合同审查服务"));
        ProductDetailActivity a = next(ProductDetailActivity.class);
        // The web view's last loaded URL must be the product page for infoid 9201, the product
        // behind the tapped dynamic.
        assertEquals("https://app.product-team.example/index.php?m=marketingInfo.page&infoid=9201",
                shadowOf((WebView) a.findViewById(R.id.activity_product_detail_wv)).getLastLoadedUrl());
        shown(a, "赞 1");
        shown(a, "李律师");
        shown(a, "评论 1");
        shown(a, "王助理：审查一份合同大概要多久？");

        // The title bar's right button opens the share popup, and tapping its WeChat option ends
        // in the share-success toast.
        a.findViewById(R.id.ease_title_right_layout).performClick();
        PopupWindow share = shadowOf(app()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_popup_wechat).performClick();
        idleUntil(() -> "分享成功".equals(toast()), 5000);
    }

    @Test
    public void aProductWithoutShareDataIsNotShared() throws Exception {
        loginAs("13800000002");
        ProductDetailActivity a = start(ProductDetailActivity.class, new Intent(app(), ProductDetailActivity.class)
                .putExtra("infoid", "9202").putExtra("dataUrl", "https://app.product-team.example/index.php?m=marketingInfo.page&infoid=9202"));
        shown(a, "赞 0");
        a.findViewById(R.id.ease_title_right_layout).performClick();
        assertEquals("该产品暂不支持分享，试试其它的吧~", toast());
    }
}
