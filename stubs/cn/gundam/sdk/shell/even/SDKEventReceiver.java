// Stand-in for the UC game SDK, which can't be had here: the base class of the event receiver
// that PelneraGameChannelApi subclasses anonymously. UCGameSdk finds its @Subscribe methods by
// reflection, so the class itself needs no members.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
