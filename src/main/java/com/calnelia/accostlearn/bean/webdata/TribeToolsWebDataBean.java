package com.calnelia.accostlearn.bean.webdata;

import com.calnelia.accostlearn.bean.TribeTools;
import com.calnelia.accostlearn.bean.WebData;

import java.util.List;

/**
 * 缓存的部落工具列表
 */
public class TribeToolsWebDataBean extends WebData<List<TribeTools>> {
}
