/*
 * Starts the Spring Boot service with caching, scheduled jobs and the stats-tool settings bound
 * from configuration, and publishes one RestTemplate for outbound HTTP calls.
 */
package eu.bratavex.irishmonitorservice;

import eu.bratavex.irishmonitorservice.configuration.properties.StatsToolProperties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

/**
 * Starts the service; also scans the uoa-monitor-service library for its StakeholderService.
 */
@SpringBootApplication(scanBasePackages = {
	"eu.bratavex.irishmonitorservice", "eu.bratavex.uoamonitorservice"
})
@EnableCaching
@EnableScheduling
@EnableConfigurationProperties(StatsToolProperties.class)
public class IrishMonitorServiceApplication {

	public static void main(String[] args) {
		SpringApplication.run(IrishMonitorServiceApplication.class, args);
	}

	// The tests bind a mock server to this one bean, so stats requests are intercepted only when
	// they go through this shared instance.
	@Bean
	public RestTemplate restTemplate() {
		return new RestTemplate();
	}

}
