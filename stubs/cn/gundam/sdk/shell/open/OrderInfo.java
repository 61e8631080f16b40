// Stand-in for the UC game SDK, which can't be had here: the order handed to the pay events
// (7 and 8). The project's code doesn't read it; it carries the order id and amount for tests.
package cn.gundam.sdk.shell.open;

public class OrderInfo {

    private final String orderId;
    private final String orderAmount;

    public OrderInfo(String orderId, String orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }
}
