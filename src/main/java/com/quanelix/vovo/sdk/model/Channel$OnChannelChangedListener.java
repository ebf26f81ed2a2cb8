package com.quanelix.vovo.sdk.model;

/**
 * Callback fired with the channel that changed.
 */
public abstract interface Channel$OnChannelChangedListener
{
  public abstract void onChannelChanged(Channel channel);
}
