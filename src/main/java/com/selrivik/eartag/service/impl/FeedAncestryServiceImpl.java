package com.selrivik.eartag.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.eartag.entity.FeedAncestry;
import com.selrivik.eartag.mapper.FeedAncestryMapper;
import com.selrivik.eartag.service.IFeedAncestryService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 饲喂谱系 服务实现类
 * </p>
 *
 */
@Service
public class FeedAncestryServiceImpl extends ServiceImpl<FeedAncestryMapper, FeedAncestry> implements IFeedAncestryService {

}
