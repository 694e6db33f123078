package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.Sale;
import pro.zensatro.zensatro.models.responses.SalesResponse;

import rx.Observable;

/**
 * Contract for the sale offers of an event: loading, the cached response and sending chosen
 * offers.
 */
public interface SaleRepository {
    Observable<Boolean> load(int eventId);

    /**
     * Emits null when nothing is cached for the current event.
     */
    Observable<SalesResponse> getCachedResponse();

    Observable<Boolean> sendSales(List<Sale> sales);

    Boolean checkSend(List<Sale> sales);
}
