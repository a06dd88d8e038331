/*
 * Reserves the /feedMoveBuild path prefix; it has no endpoints.
 */
package com.selrivik.eartag.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/feedMoveBuild")
public class FeedMoveBuildController {

}
