/*
 * Callback that receives a single int through setIndex.
 */
package com.zenranor.whwnmp3play.ipad;

/**
 * 接收一个序号的回调接口
 */
public interface IndexSetter {

    void setIndex(int i);
}
