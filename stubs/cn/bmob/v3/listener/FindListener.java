package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

/** Local back-end replacement: answers a query; its type argument names the table. */
public abstract class FindListener<T> {
    public abstract void done(List<T> result, BmobException e);
}
