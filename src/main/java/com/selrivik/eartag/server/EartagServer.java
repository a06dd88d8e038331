/*
 * Starts a Netty TCP server on the configured port and puts the one Spring-managed
 * EartagServerHandler2 at the end of every accepted connection's pipeline. run2 blocks the calling
 * thread until the server channel closes, then shuts both event loop groups down.
 */
package com.selrivik.eartag.server;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 采集器TCP服务端：监听采集器端口，把每个连接收到的数据交给 EartagServerHandler2
 */
@Component
public class EartagServer {

    private final static Logger log = LoggerFactory.getLogger(EartagServer.class);

    @Value("${eartag.server.port}")
    private Integer port;

    @Autowired
    private EartagServerHandler2 eartagServerHandler;

    //启动服务端，阻塞直到服务端关闭
    public void run2() throws InterruptedException {
        // One thread accepts connections; the worker group, sized by Netty's default, does the
        // reads and writes for all of them.
        EventLoopGroup bossGroup = new NioEventLoopGroup(1);
        EventLoopGroup workerGroup = new NioEventLoopGroup();
        try {
            ServerBootstrap bootstrap = new ServerBootstrap();
            bootstrap.group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            // The same handler instance goes into every pipeline, which Netty
                            // permits only when that handler class is marked @Sharable; otherwise
                            // the second connection fails to initialise.
                            ch.pipeline().addLast(eartagServerHandler);
                        }
                    });
            ChannelFuture future = bootstrap.bind(port).sync();
            log.info("采集器服务端已启动，端口:" + port);
            future.channel().closeFuture().sync();
        } finally {
            workerGroup.shutdownGracefully();
            bossGroup.shutdownGracefully();
        }
    }
}
