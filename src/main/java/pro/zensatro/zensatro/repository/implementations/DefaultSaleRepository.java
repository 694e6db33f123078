/*
 * Keeps the sales list of an event in sync between the server and the local Realm store. load
 * fetches the list, numbers each sale by its position, carries over the local sent flag and
 * replaces the stored response, which getCachedResponse reads back for the current event as a
 * detached, sorted copy. sendSales posts the names of chosen sales, and checkSend then marks the
 * matching stored sales as sent, a flag the next load keeps.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.Sale;
import pro.zensatro.zensatro.models.responses.SalesResponse;
import pro.zensatro.zensatro.repository.interfaces.SaleRepository;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.Observable;

public class DefaultSaleRepository implements SaleRepository {

    /**
     * Emits true once the server list is stored; errors raised by handleError reach the subscriber
     * and nothing is written.
     */
    @Override
    public Observable<Boolean> load(int eventId) {
        ApiMap args = ApiMap.builder()
                .withEventId(eventId)
                .withLang()
                .withSession()
                .build();
        return ApiFactory.getSaleApi()
                .loadSales(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(salesResponse -> {

                    Realm realm = Realm.getDefaultInstance();

                    salesResponse.setEventId(eventId);
                    RealmList<Sale> sales = salesResponse.getSales();

                    // The index becomes each sale's order, so the server sequence survives
                    // storage; for sales [a, b, c] the orders are 0, 1, 2.
                    for (int i = 0; i < sales.size(); i++) {
                        Sale sale = sales.get(i);
                        sale.setOrder(i);
                    }

                    realm.executeTransaction(r -> {

                        // keep the "sent" state of sales already stored locally
                        for (Sale sale : sales) {
                            Sale storeSale = r.where(Sale.class)
                                    .equalTo("id", sale.getId())
                                    .findFirst();

                            if (storeSale != null) {
                                sale.setSend(storeSale.isSend());
                            }
                        }

                        // Deletes every stored response, whatever its eventId, so the cache holds
                        // only the event just loaded.
                        r.where(SalesResponse.class)
                                .findAll()
                                .deleteAllFromRealm();
                        r.insertOrUpdate(salesResponse);
                    });

                    realm.close();

                    return Observable.just(true);
                });
    }

    /**
     * The lookup runs at subscription with the event current at that moment; it emits null and
     * then completes when that event has no stored response.
     */
    @Override
    public Observable<SalesResponse> getCachedResponse() {
        return Observable.create(subscriber -> {
            int eventId = AccessManager.getInstance().getCurrentEventId();

            Realm realm = Realm.getDefaultInstance();

            RealmResults<SalesResponse> storeSalesResponses = realm.where(SalesResponse.class)
                    .equalTo("eventId", eventId)
                    .findAll();

            if (storeSalesResponses.size() == 0) {
                realm.close();
                subscriber.onNext(null);
            } else {
                // copyFromRealm detaches the response so it and its sales stay readable after
                // close.
                SalesResponse sales = realm.copyFromRealm(storeSalesResponses.first());

                // Sorts by Sale's own ordering on the detached copy, which leaves the stored list
                // untouched.
                Collections.sort(sales.getSales());

                realm.close();
                subscriber.onNext(sales);
            }
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> sendSales(List<Sale> sales) {
        ApiMap args = ApiMap.builder()
                .withLang()
                .withEventId()
                .withSession()
                .build();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sales.size(); i++) {
            titles.add(sales.get(i).getName());
        }
        // Names go out as one comma-joined value; sales named A and B give products "A,B".
        String productTitles = StringUtils.join(titles, ",");
        args.put("products", productTitles);

        // Emits true on success; the server reply is otherwise discarded.
        return ApiFactory.getSaleApi()
                .sendSales(args)
                .flatMap(ApiResponse::handleError)
                .flatMap(result -> Observable.just(true));
    }

    /**
     * Sets the sent flag both in the store and on the given objects, but only for sales found by
     * id in the store; the others stay unchanged. Always returns true.
     */
    @Override
    public Boolean checkSend(List<Sale> sales) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            for (Sale sale : sales) {
                Sale storeSale = r.where(Sale.class)
                        .equalTo("id", sale.getId())
                        .findFirst();

                if (storeSale != null) {
                    storeSale.setSend(true);
                    sale.setSend(true);
                }
            }
        });

        realm.close();

        return true;
    }
}
