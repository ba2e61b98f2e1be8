package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/** Local back-end replacement: answers an update or delete. */
public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
