/*
 * Exposes two GET lookups, getTemp and getAct, that each pass an optional earmark straight to
 * IEartagDataService and return its Result unchanged, with no logging, defaulting or checks in
 * between.
 */
package com.selrivik.eartag.controller;

import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.service.IEartagDataService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/eartagData")
public class EartagDataController {

    /**
     * This controller builds its responses with the same vo Result as the other eartag controllers.
     */
    @Autowired
    IEartagDataService eartagDataService;

    @GetMapping("/getTemp")
    public Result getTemp(
            @RequestParam(name = "earmark", required = false) String earmark
    ){
        // earmark is optional, so a request without it reaches getTemp as null rather than being
        // rejected here.
        return eartagDataService.getTemp(earmark);
    }
    
    @GetMapping("/getAct")
    public Result getAct(
            @RequestParam(name = "earmark", required = false) String earmark
    ){
        // Same pattern as getTemp: a missing earmark is forwarded as null.
        return eartagDataService.getAct(earmark);
    }
}
