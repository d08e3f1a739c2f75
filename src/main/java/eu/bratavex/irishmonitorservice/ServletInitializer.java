/*
 * Lets a servlet container that deploys the packaged application boot Spring, with
 * IrishMonitorServiceApplication as the configuration source.
 */
package eu.bratavex.irishmonitorservice;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(IrishMonitorServiceApplication.class);
	}

}
