/*
 * MyBatis-Plus service for EartagData rows, adding temperature and activity reads for one earmark,
 * each returned in a Result.
 */
package com.selrivik.eartag.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.entity.EartagData;

public interface IEartagDataService extends IService<EartagData> {
	Result getTemp(String earmark);

	Result getAct(String earmark);
}
