/*
 * Claims the /feedEnvTempFlow path prefix; no handler methods are declared in it.
 */
package com.selrivik.eartag.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/feedEnvTempFlow")
public class FeedEnvTempFlowController {

}
