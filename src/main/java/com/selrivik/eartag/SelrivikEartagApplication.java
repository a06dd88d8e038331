/*
 * Starts the Spring Boot context with MyBatis mappers scanned from the mapper package and
 * scheduled tasks enabled. Once every bean is ready, it fetches the EartagServer bean and calls
 * its run2 on the main thread.
 */
package com.selrivik.eartag;

import com.selrivik.eartag.server.EartagServer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@MapperScan("com.selrivik.eartag.mapper")
@EnableScheduling

public class SelrivikEartagApplication {

    public static void main(String[] args) throws InterruptedException {
        ApplicationContext applicationContext = SpringApplication.run(SelrivikEartagApplication.class, args);
        EartagServer channelServer = applicationContext.getBean(EartagServer.class);
        channelServer.run2();
    }

}
