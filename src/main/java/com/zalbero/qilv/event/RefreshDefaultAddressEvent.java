/*
 * Immutable event holding one boolean flag, set at construction; receivers read it through
 * isRefresh.
 */
package com.zalbero.qilv.event;

/**
 * 选中的收货地址被删除，需要重新取默认地址
 */
public class RefreshDefaultAddressEvent {

    private boolean refresh;

    public RefreshDefaultAddressEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
