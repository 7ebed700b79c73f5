package com.sybevik.jhqd.model.base;

/**
 * 默认模型
 */
public class DefaultModel extends BaseModel {
}
