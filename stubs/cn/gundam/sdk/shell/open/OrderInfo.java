// Stand-in for the UC game SDK, which can't be had here: the order handed to the pay events
// (7 and 8). The project's code doesn't read it, so it carries nothing.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
}
