/*
 * Starts the product share screen with type "1" and a ShareBean built from the share map of the
 * server's dynamics row 9201. It then checks the card's texts, a Weibo share, and going back.
 * Going back must set result code 1002 and finish the screen.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ProductShareActivity;
import com.zalbero.qilv.activity.circle.bean.ShareBean;

import org.junit.Test;

import java.util.Map;

/** The "published" card of a product and sharing it (E1-E3), with the product's share data from the server. */
public class ProductShareActivityTest extends ProductTestBase {

    @Test
    public void showsThePublishedCardSharesAndGoesBack() throws Exception {
        loginAs("13800000001");
        // The bean is filled by hand from the server's share map, so the card shows exactly what
        // the server holds for that product.
        Map<?, ?> share = (Map<?, ?>) row("dynamics", "dynamicid", "9201").get("share");
        ShareBean bean = new ShareBean();
        bean.setShareUrl((String) share.get("shareUrl"));
        bean.setShareTit((String) share.get("shareTit"));
        bean.setShareImg((String) share.get("shareImg"));
        bean.setShareDesc((String) share.get("shareDesc"));
        // Started with type "1", the tip reads "产品或服务发布成功", and the card shows the sharer's name
        // with the product's title and description.
        ProductShareActivity a = start(ProductShareActivity.class, new Intent(app(), ProductShareActivity.class).putExtra("bean", bean).putExtra("type", "1"));
        View card = a.getWindow().getDecorView();
        assertEquals("产品或服务发布成功", text(card, R.id.activity_product_share_tv_tip));
        assertEquals("张律师", text(card, R.id.activity_product_share_tv_name));
        assertEquals("合同审查服务", text(card, R.id.activity_product_share_tv_title));
        assertEquals("三个工作日内出具书面审查意见", text(card, R.id.activity_product_share_tv_content));

        a.findViewById(R.id.activity_product_share_ll_weibo).performClick();
        idleUntil(() -> "分享成功！".equals(toast()), 5000);
        a.findViewById(R.id.activity_product_share_ll_back).performClick();
        assertEquals(1002, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
