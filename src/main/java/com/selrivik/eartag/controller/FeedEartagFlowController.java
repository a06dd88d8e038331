/*
 * Claims the /feedEartagFlow path prefix; it declares no handler methods yet.
 */
package com.selrivik.eartag.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/feedEartagFlow")
public class FeedEartagFlowController {
}
