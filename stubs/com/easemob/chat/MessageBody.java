package com.easemob.chat;

/** Stand-in, not the EaseMob SDK: the body of an EMMessage of the in-process chat service. */
public abstract class MessageBody {
}
